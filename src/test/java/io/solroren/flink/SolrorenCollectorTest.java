/*
 * Checks that SolrorenCollector, called through open, invoke and close in that order, leaves one
 * file whose name starts with the given prefix. That file holds one JSON object per row, with keys
 * in field-list order.
 */
package io.solroren.flink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import org.apache.flink.configuration.Configuration;
import org.apache.flink.types.Row;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolrorenCollectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesRowsAsJsonLines() throws Exception {
        SolrorenCollector collector = new SolrorenCollector(Arrays.asList("day", "count"),
                folder.getRoot().getPath(), "out-");
        collector.open(new Configuration());
        collector.invoke(Row.of(LocalDate.of(2026, 12, 11), 3L));
        // A null field is expected as JSON null, and the LocalDate above as its ISO text
        // "2026-12-11".
        collector.invoke(Row.of(null, 4L));
        collector.close();

        File[] files = folder.getRoot().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("out-"));
        assertEquals(Arrays.asList("{\"row\":{\"day\":\"2026-12-11\",\"count\":3}}",
                "{\"row\":{\"day\":null,\"count\":4}}"), Files.readAllLines(files[0].toPath()));
    }
}
