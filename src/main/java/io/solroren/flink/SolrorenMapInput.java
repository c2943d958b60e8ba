/*
 * Turns a JSON text message into a Flink row whose layout comes from a row type. Values are read
 * from the message's "row" object by field name and converted to each field's declared type.
 * getProducedType reports the same row type, so Flink knows the output type without inferring it.
 */
package io.solroren.flink;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

import org.apache.flink.api.common.functions.MapFunction;
import org.apache.flink.api.common.typeinfo.TypeInformation;
import org.apache.flink.api.java.typeutils.ResultTypeQueryable;
import org.apache.flink.api.java.typeutils.RowTypeInfo;
import org.apache.flink.types.Row;

public class SolrorenMapInput implements MapFunction<String, Row>, ResultTypeQueryable<Row>, Serializable {
    private final RowTypeInfo rowType;
    private static final ObjectMapper mapper = new ObjectMapper();

    public SolrorenMapInput(RowTypeInfo rowType) {
        this.rowType = rowType;
    }

    @Override
    public Row map(String json) throws Exception {
        // A message without a top-level "row" key, including one whose root is not an object, is
        // rejected with BadValue; malformed JSON fails inside readTree.
        JsonNode root = mapper.readTree(json).get("row");
        if (root == null) {
            throw new BadValue("Message doesn't contain row fieild");
        }

        String[] fieldNames = rowType.getFieldNames();
        TypeInformation<?>[] fieldTypes = rowType.getFieldTypes();
        Row row = new Row(fieldNames.length);
        // Keys in the message that are not in the row type are ignored. For example,
        // {"row":{"a":2,"z":true}} with fields a:Long and b:String yields Row(2L, null).
        for (int i = 0; i < fieldNames.length; i++) {
            row.setField(i, jsonByRowType(fieldTypes[i], root.get(fieldNames[i])));
        }

        return row;
    }

    @Override
    public TypeInformation<Row> getProducedType() {
        return rowType;
    }


    static class BadValue extends Exception {
        public BadValue(String message) {
            super(message);
        }
    }

    /**
     * Missing values and JSON null become null for any type. Otherwise only Double, Long, String
     * and Boolean are accepted, each from a matching JSON kind. So an integer 3 for a Double field
     * gives 3.0, while a quoted "3" for a Long field, or any value for a field of another class
     * such as Integer, throws BadValue.
     */
    private Object jsonByRowType(TypeInformation<?> type, JsonNode node) throws BadValue {
        Class<?> typeClass = type.getTypeClass();
        if (node == null || node.isNull()) {
            return null;
        }

        if (typeClass == Double.class && node.isNumber()) {
            return node.asDouble();
        }

        if (typeClass == Long.class && node.canConvertToLong()) {
            return node.asLong();
        }

        if (typeClass == String.class && node.isTextual()) {
            return node.asText();
        }

        if (typeClass == Boolean.class && node.isBoolean()) {
            return node.asBoolean();
        }

        throw new BadValue("Value: " + node.toString() + " Type: " + type.toString());
    }
}
