/*
 * Runs the memory integration through the Leash platform: it creates two entities, links them with
 * a relation, then searches for "program" and prints the parsed JSON result.
 */
import build.leash.integration.MemoryClient;
import build.leash.integration.MemoryClient.*;
import build.leash.sdk.LeashIntegrations;

import java.util.List;
import java.util.Map;

/** Records two entities and a relation, then prints what a search finds. */
public class MemoryExample {
    public static void main(String[] args) throws Exception {
        // The first argument is the platform base URL and the second the bearer token; with fewer
        // than two arguments this line throws ArrayIndexOutOfBoundsException.
        var memory = new MemoryClient(new LeashIntegrations(args[0], args[1]));
        memory.createEntities(new CreateEntitiesParams().entities(List.of(
                Map.of("name", "Ada", "entityType", "person", "observations", List.of("wrote a program")),
                Map.of("name", "Engine", "entityType", "machine", "observations", List.of("by Babbage")))));
        memory.createRelations(new CreateRelationsParams().relations(List.of(
                Map.of("from", "Ada", "to", "Engine", "relationType", "programmed"))));
        System.out.println(memory.searchNodes(new SearchNodesParams().query("program")));
    }
}
