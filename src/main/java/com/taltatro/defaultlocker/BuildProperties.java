/*
 * Reads build.prop from the system root once, when newInstance builds the object, into a
 * Properties table, and answers every later lookup from that table. A missing or unreadable file
 * therefore fails at newInstance, never at getProperty.
 */
package com.taltatro.defaultlocker;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties, read from build.prop under the system root.
 */
public class BuildProperties
{
    private final Properties properties = new Properties();

    private BuildProperties() throws IOException
    {
        // The try-with-resources block closes the stream even when load throws.
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")))
        {
            properties.load(in);
        }
    }

    /** Throws an IOException when build.prop can't be read. */
    public static BuildProperties newInstance() throws IOException
    {
        return new BuildProperties();
    }

    /**
     * A name absent from build.prop gives defaultValue.
     */
    public String getProperty(final String name, final String defaultValue)
    {
        return properties.getProperty(name, defaultValue);
    }
}
