/*
 * Supplies event-time timestamps for JSON string records by reading their top-level "time" value
 * as a long, through Flink's ascending-timestamp extractor.
 */
package io.solroren.flink;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

import org.apache.flink.streaming.api.functions.timestamps.AscendingTimestampExtractor;

public class SolrorenTestTime extends AscendingTimestampExtractor<String> implements Serializable {
    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public long extractAscendingTimestamp(String json) {
        JsonNode time;
        try {
            // Unparsable text and a missing "time" key both yield 0 instead of failing the stream.
            time = mapper.readTree(json).get("time");
        } catch (JsonProcessingException e) {
            return 0;
        }
        if (time == null) {
            return 0;
        }

        // Non-numeric values go through Jackson's asLong, which parses text such as "123" and
        // gives 0 otherwise.
        return time.asLong();
    }
}
