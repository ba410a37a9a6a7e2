package com.example.jiayin.myapplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes small XML files.
 */
public class xmlHelper {
    /** Writes an XML file holding an empty root element; an existing file stays unless overwrite is set. */
    public static void CreateXmlFile(String path, String rootName, boolean overwrite) throws IOException {
        File file = new File(path);
        if (file.exists() && !overwrite) {
            return;
        }
        // Opening the stream truncates an existing file. The declaration says utf-8 to match the
        // writer's encoding.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            // rootName is written unescaped, so it must already be a valid XML name.
            writer.write("<" + rootName + ">\n</" + rootName + ">\n");
        } finally {
            writer.close();
        }
    }
}
