/*
 * Checks that SolrorenTestTime takes the timestamp from the top-level "time" number, and gives 0
 * when the line is not JSON or lacks that key.
 */
package io.solroren.flink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SolrorenTestTimeTest {
    private final SolrorenTestTime time = new SolrorenTestTime();

    @Test
    public void readsTimeField() {
        assertEquals(1500L, time.extractAscendingTimestamp("{\"time\": 1500, \"row\": {}}"));
    }

    @Test
    public void givesZeroWithoutJsonOrTime() {
        assertEquals(0L, time.extractAscendingTimestamp("not json"));
        assertEquals(0L, time.extractAscendingTimestamp("{\"row\": {}}"));
    }
}
