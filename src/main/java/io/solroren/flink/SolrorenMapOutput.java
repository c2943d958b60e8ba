/*
 * Serializes each Flink row to a JSON string. The fixed metadata keys sit at the top level next to
 * a "row" object that maps each field name to the value at the same position. Meta is serializable
 * so it ships with the function to every task.
 */
package io.solroren.flink;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.flink.api.common.functions.MapFunction;
import org.apache.flink.types.Row;

public class SolrorenMapOutput implements MapFunction<Row, String>, Serializable {
    private static final ObjectMapper mapper = new ObjectMapper();

    private final List<String> fields;
    private final Meta meta;

    public static class Meta implements Serializable {
        /**
         * Key order in the output follows HashMap iteration, not insertion order.
         */
        private final Map<String, String> fields = new HashMap<>();

        public Meta(String program) {
            fields.put("clojud-source-type", "flink");
            fields.put("clojud-program", program);
        }

        public Map<String, String> getFields() {
            return fields;
        }
    }

    public SolrorenMapOutput(List<String> fields, Meta meta) {
        this.fields = fields;
        this.meta = meta;
    }

    @Override
    public String map(Row row) throws Exception {
        ObjectNode obj = mapper.createObjectNode();
        for (Map.Entry<String, String> entry : meta.getFields().entrySet()) {
            obj.put(entry.getKey(), entry.getValue());
        }

        ObjectNode data = obj.putObject("row");
        // A repeated name in the field list keeps only the last value, and row positions beyond
        // the list size are left out.
        for (int i = 0; i < fields.size(); i++) {
            data.set(fields.get(i), mapper.convertValue(row.getField(i), JsonNode.class));
        }

        return mapper.writeValueAsString(obj);
    }
}
