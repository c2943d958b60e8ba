/*
 * Checks that SolrorenMapOutput puts two fixed keys and the program name from Meta beside the row
 * object.
 */
package io.solroren.flink;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;

import org.apache.flink.types.Row;
import org.junit.Test;

public class SolrorenMapOutputTest {
    @Test
    public void writesMetaAndRow() throws Exception {
        String json = new SolrorenMapOutput(Arrays.asList("name", "count"), new SolrorenMapOutput.Meta("prog"))
                .map(Row.of("apple", 3L));
        ObjectMapper mapper = new ObjectMapper();
        // Both sides are parsed into trees, so the comparison ignores key order and spacing.
        assertEquals(mapper.readTree("{\"clojud-source-type\": \"flink\", \"clojud-program\": \"prog\","
                + " \"row\": {\"name\": \"apple\", \"count\": 3}}"), mapper.readTree(json));
    }
}
