/*
 * Checks that SolrorenMapInput reads the object under "row" into a Row ordered by the RowTypeInfo
 * rather than by key order in the text, and that it throws BadValue on bad input.
 */
package io.solroren.flink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.apache.flink.api.common.typeinfo.TypeInformation;
import org.apache.flink.api.common.typeinfo.Types;
import org.apache.flink.api.java.typeutils.RowTypeInfo;
import org.apache.flink.types.Row;
import org.junit.Test;

public class SolrorenMapInputTest {
    private final SolrorenMapInput input = new SolrorenMapInput(new RowTypeInfo(
            new TypeInformation<?>[]{Types.DOUBLE, Types.LONG, Types.STRING, Types.BOOLEAN},
            new String[]{"price", "count", "name", "active"}));

    @Test
    public void readsRowInTypeOrder() throws Exception {
        Row row = input.map("{\"row\": {\"active\": true, \"name\": null, \"count\": 3, \"price\": 9.5}}");
        assertEquals(Row.of(9.5, 3L, null, true), row);
        // A missing key gives null just like an explicit null, so both inputs yield the same Row.
        assertEquals(Row.of(9.5, 3L, null, true), input.map(
                "{\"row\": {\"active\": true, \"count\": 3, \"price\": 9.5}}"));
    }

    @Test
    public void rejectsMissingRowAndWrongType() {
        // The first input has no "row" key at all, and the second has the text "three" where count
        // is typed LONG.
        assertThrows(SolrorenMapInput.BadValue.class, () -> input.map("{\"time\": 1}"));
        assertThrows(SolrorenMapInput.BadValue.class, () -> input.map(
                "{\"row\": {\"price\": 1.0, \"count\": \"three\", \"name\": \"a\", \"active\": true}}"));
    }
}
