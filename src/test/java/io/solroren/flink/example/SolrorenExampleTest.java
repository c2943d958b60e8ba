/*
 * Runs the example job end to end on the sample input file, resolved against the working
 * directory, and compares the single sink file with three expected JSON lines.
 */
package io.solroren.flink.example;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolrorenExampleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runsJobOnExampleInput() throws Exception {
        SolrorenExample.main(new String[]{"example/input.jsonl", folder.getRoot().getPath()});

        // Only files with the sink's prefix are counted, so the check does not depend on anything
        // else in the folder.
        File[] files = folder.getRoot().listFiles((dir, name) -> name.startsWith("rows-"));
        assertEquals(1, files.length);
        // The third row has a null name, and 4.0 keeps its decimal point because price is a
        // DOUBLE.
        assertEquals(Arrays.asList(
                "{\"row\":{\"price\":9.5,\"count\":3,\"name\":\"apple\",\"active\":true}}",
                "{\"row\":{\"price\":0.25,\"count\":12,\"name\":\"pear\",\"active\":false}}",
                "{\"row\":{\"price\":4.0,\"count\":7,\"name\":null,\"active\":true}}"),
                Files.readAllLines(files[0].toPath()));
    }
}
