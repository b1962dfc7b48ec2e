package build.leash.integration;

import build.leash.integration.MemoryClient.*;
import build.leash.sdk.LeashError;
import build.leash.sdk.LeashIntegrations;
import org.junit.jupiter.api.*;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class MemoryClientTest {
    static Process platform;
    static MemoryClient memory = new MemoryClient(new LeashIntegrations("http://127.0.0.1:8787", "test-token"));

    @BeforeAll
    static void startPlatform() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/leash-platform.js");
        // Each run points the stub at a new, empty temp file, so no data from earlier runs is
        // seen.
        builder.environment().put("MEMORY_FILE_PATH", File.createTempFile("memory", ".jsonl").getPath());
        platform = builder.redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the stub prints its first output line, so no request is sent before the
        // stub has started.
        platform.inputReader().readLine();
    }

    @AfterAll
    static void stopPlatform() { platform.destroy(); }

    /**
     * Builds an entity map of type "person" with exactly one observation.
     */
    static Object entity(String name, String observation) { return Map.of("name", name, "entityType", "person", "observations", List.of(observation)); }

    @Test
    void recordsKnowledge() throws LeashError {
        memory.createEntities(new CreateEntitiesParams().entities(List.of(entity("Ada", "codes"), entity("Bob", "bakes"))));
        memory.createRelations(new CreateRelationsParams().relations(List.of(Map.of("from", "Ada", "to", "Bob", "relationType", "knows"))));
        memory.addObservations(new AddObservationsParams().observations(List.of(Map.of("entityName", "Ada", "contents", List.of("plays")))));
        String graph = memory.readGraph().toString();
        // Ada's observations must serialize as ["codes","plays"], which proves that
        // addObservations appended after the existing observation, in that order.
        assertTrue(graph.contains("[\"codes\",\"plays\"]") && graph.contains("bakes") && graph.contains("knows"), graph);
    }

    @Test
    void recallsKnowledge() throws LeashError {
        memory.createEntities(new CreateEntitiesParams().entities(List.of(entity("Cy", "sails boats"), entity("Di", "sings"))));
        String found = memory.searchNodes(new SearchNodesParams().query("boats")).toString();
        // Only Cy's observation contains "boats", so Di must be absent from the result.
        assertTrue(found.contains("Cy") && !found.contains("Di"), found);
        String opened = memory.openNodes(new OpenNodesParams().names(List.of("Di"))).toString();
        assertTrue(opened.contains("Di") && !opened.contains("Cy"), opened);
    }

    @Test
    void forgetsKnowledge() throws LeashError {
        memory.createEntities(new CreateEntitiesParams().entities(List.of(entity("Ed", "runs"), entity("Flo", "swims"), entity("Gil", "rows"))));
        List<Object> trains = List.of(Map.of("from", "Ed", "to", "Flo", "relationType", "trains"));
        memory.createRelations(new CreateRelationsParams().relations(trains));
        memory.deleteObservations(new DeleteObservationsParams().deletions(List.of(Map.of("entityName", "Flo", "observations", List.of("swims")))));
        memory.deleteRelations(new DeleteRelationsParams().relations(trains));
        memory.deleteEntities(new DeleteEntitiesParams().entitynames(List.of("Gil")));
        String graph = memory.openNodes(new OpenNodesParams().names(List.of("Ed", "Flo", "Gil"))).toString();
        // The pattern .*(swims|trains|Gil).* matches when any of the three deleted items still
        // appears in the single-line JSON string.
        assertTrue(graph.contains("runs") && graph.contains("Flo") && !graph.matches(".*(swims|trains|Gil).*"), graph);
    }

    @Test
    void reportsPlatformErrors() {
        LeashError error = assertThrows(LeashError.class, () -> memory.addObservations(
                new AddObservationsParams().observations(List.of(Map.of("entityName", "Nobody", "contents", List.of("x"))))));
        // The text comes from the platform's "error" field, which LeashIntegrations.call passes on
        // unchanged.
        assertEquals("Entity with name Nobody not found", error.getMessage());
        // Params with no entities set must also be rejected as an error.
        assertThrows(LeashError.class, () -> memory.createEntities(new CreateEntitiesParams()));
    }
}
