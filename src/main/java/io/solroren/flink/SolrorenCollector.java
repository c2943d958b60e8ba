/*
 * Writes each incoming Flink row as one JSON line of the form {"row": {name: value}} to a new file
 * that each parallel instance creates under the destination directory when it is opened. Field
 * names are matched to row positions by index, so the list order must follow the row layout.
 * Values go through one shared Jackson mapper, which writes java.time values as ISO strings rather
 * than numbers.
 */
package io.solroren.flink;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.flink.configuration.Configuration;
import org.apache.flink.streaming.api.functions.sink.RichSinkFunction;
import org.apache.flink.types.Row;

public class SolrorenCollector extends RichSinkFunction<Row> {
    private final List<String> fields;
    private final String destination;
    private final String prefix;

    /**
     * Transient because a writer cannot travel with the serialized function; open creates it on
     * each task, and close relies on open having run first.
     */
    private transient PrintWriter output;

    private static final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());


    static {
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
    }

    public SolrorenCollector(List<String> fields, String destination, String prefix) {
        this.fields = fields;
        this.destination = destination;
        this.prefix = prefix;

    }

    @Override
    public void open(Configuration parameters) throws Exception {
        super.open(parameters);
        // The destination directory must already exist, and the empty suffix gives the random temp
        // file name no extension.
        output = new PrintWriter(Files.createTempFile(Paths.get(destination),  prefix, "" ).toFile(), "UTF-8");
    }

    @Override
    public void close() throws Exception {
        output.flush();
        output.close();
        super.close();
    }

    @Override
    public synchronized void invoke(Row row) throws Exception {
        ObjectNode obj = mapper.createObjectNode();
        ObjectNode data = obj.putObject("row");
        for (int i = 0; i < fields.size(); i++) {
            data.set(fields.get(i), mapper.convertValue(row.getField(i), JsonNode.class));
        }

        output.println(mapper.writeValueAsString(obj));

    }
}
