/*
 * Sends the memory integration's knowledge-graph operations through a shared LeashIntegrations
 * instance. Each public method turns a small params builder into a fresh map and passes it to
 * leash.call with the integration name "memory" and a fixed operation name such as
 * "create_entities". The raw Object reply is returned as is, and any LeashError from the call
 * reaches the caller unchanged. The builders only hold values and have no order of calls to follow
 * beyond setting fields before the request is sent.
 */
package build.leash.integration;

import build.leash.sdk.LeashError;
import build.leash.sdk.LeashIntegrations;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed client for the memory integration.
 */
public class MemoryClient {
    /**
     * Every operation method delegates to this one instance, which the constructor stores without
     * checking it.
     */
    private final LeashIntegrations leash;

    public MemoryClient(LeashIntegrations leash) {
        this.leash = leash;
    }

    /**
     * Setters return this so calls can be chained; toMap builds a new HashMap on each call and
     * always writes its key, so a field that was never set is sent as a null value rather than
     * left out.
     */
    public static class CreateEntitiesParams {
        private List<Object> entities;
        public CreateEntitiesParams entities(List<Object> v) { entities = v; return this; }
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("entities", entities); return m; }
    }

    public static class CreateRelationsParams {
        private List<Object> relations;
        public CreateRelationsParams relations(List<Object> v) { relations = v; return this; }
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("relations", relations); return m; }
    }

    public static class AddObservationsParams {
        private List<Object> observations;
        public AddObservationsParams observations(List<Object> v) { observations = v; return this; }
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("observations", observations); return m; }
    }

    public static class DeleteEntitiesParams {
        private List<Object> entitynames;
        public DeleteEntitiesParams entitynames(List<Object> v) { entitynames = v; return this; }
        /**
         * The wire key is camel-cased "entityNames" while the field and setter are all lower case;
         * the map key, not the field name, is what the integration receives.
         */
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("entityNames", entitynames); return m; }
    }

    public static class DeleteObservationsParams {
        private List<Object> deletions;
        public DeleteObservationsParams deletions(List<Object> v) { deletions = v; return this; }
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("deletions", deletions); return m; }
    }

    public static class DeleteRelationsParams {
        private List<Object> relations;
        public DeleteRelationsParams relations(List<Object> v) { relations = v; return this; }
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("relations", relations); return m; }
    }

    public static class SearchNodesParams {
        private String query;
        public SearchNodesParams query(String v) { query = v; return this; }
        /**
         * Unlike the other builders, this one holds a single String rather than a list.
         */
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("query", query); return m; }
    }

    public static class OpenNodesParams {
        private List<Object> names;
        public OpenNodesParams names(List<Object> v) { names = v; return this; }
        Map<String, Object> toMap() { Map<String, Object> m = new HashMap<>(); m.put("names", names); return m; }
    }

    /** Create new entities in the knowledge graph */
    public Object createEntities(CreateEntitiesParams params) throws LeashError {
        // A null params argument throws NullPointerException at params.toMap() before any call is
        // made.
        return leash.call("memory", "create_entities", params.toMap());
    }

    /** Create new relations between entities in the knowledge graph */
    public Object createRelations(CreateRelationsParams params) throws LeashError {
        return leash.call("memory", "create_relations", params.toMap());
    }

    /** Add observations to entities in the knowledge graph */
    public Object addObservations(AddObservationsParams params) throws LeashError {
        return leash.call("memory", "add_observations", params.toMap());
    }

    /** Delete entities from the knowledge graph */
    public Object deleteEntities(DeleteEntitiesParams params) throws LeashError {
        return leash.call("memory", "delete_entities", params.toMap());
    }

    /** Delete observations from entities in the knowledge graph */
    public Object deleteObservations(DeleteObservationsParams params) throws LeashError {
        return leash.call("memory", "delete_observations", params.toMap());
    }

    /** Delete relations from the knowledge graph */
    public Object deleteRelations(DeleteRelationsParams params) throws LeashError {
        return leash.call("memory", "delete_relations", params.toMap());
    }

    /** Read the entire knowledge graph */
    public Object readGraph() throws LeashError {
        // With no parameters to send, an empty immutable map is passed rather than null.
        return leash.call("memory", "read_graph", Collections.emptyMap());
    }

    /** Search for nodes in the knowledge graph based on a query */
    public Object searchNodes(SearchNodesParams params) throws LeashError {
        return leash.call("memory", "search_nodes", params.toMap());
    }

    /** Open specific nodes in the knowledge graph by their names */
    public Object openNodes(OpenNodesParams params) throws LeashError {
        // As with every method here, the reply comes back untyped, so the caller must cast it to
        // whatever shape the integration returns.
        return leash.call("memory", "open_nodes", params.toMap());
    }

}
