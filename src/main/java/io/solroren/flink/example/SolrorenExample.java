/*
 * Builds and runs a Flink job that reads text lines from the path in the first argument and stamps
 * each with an event time from SolrorenTestTime. Each line then becomes a Row of the four declared
 * fields. Every row is printed as mapped by SolrorenMapOutput and also handed to a
 * SolrorenCollector, which writes under the second argument with the "rows-" prefix.
 */
package io.solroren.flink.example;

import io.solroren.flink.SolrorenCollector;
import io.solroren.flink.SolrorenMapInput;
import io.solroren.flink.SolrorenMapOutput;
import io.solroren.flink.SolrorenTestTime;

import java.util.Arrays;
import java.util.List;

import org.apache.flink.api.common.typeinfo.TypeInformation;
import org.apache.flink.api.common.typeinfo.Types;
import org.apache.flink.api.java.typeutils.RowTypeInfo;
import org.apache.flink.streaming.api.datastream.DataStream;
import org.apache.flink.streaming.api.environment.StreamExecutionEnvironment;
import org.apache.flink.types.Row;

public class SolrorenExample {
    public static void main(String[] args) throws Exception {
        String input = args[0];
        String output = args[1];

        // The order of these names must match the type array below, since both the row type and
        // the output stages use this list.
        List<String> fields = Arrays.asList("price", "count", "name", "active");
        RowTypeInfo rowType = new RowTypeInfo(
                new TypeInformation<?>[]{Types.DOUBLE, Types.LONG, Types.STRING, Types.BOOLEAN},
                fields.toArray(new String[0]));

        StreamExecutionEnvironment env = StreamExecutionEnvironment.getExecutionEnvironment();
        // With parallelism 1 the example's test finds exactly one "rows-" file in the output
        // folder.
        env.setParallelism(1);

        DataStream<Row> rows = env.readTextFile(input)
                .assignTimestampsAndWatermarks(new SolrorenTestTime())
                .map(new SolrorenMapInput(rowType));

        rows.map(new SolrorenMapOutput(fields, new SolrorenMapOutput.Meta("example"))).print();
        rows.addSink(new SolrorenCollector(fields, output, "rows-"));

        env.execute("solroren-example");
    }
}
