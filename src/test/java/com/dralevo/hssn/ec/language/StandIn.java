package com.dralevo.hssn.ec.language;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * The stand-in server of stubs/server, run with node on one port of 127.0.0.1 for the whole test
 * run; {@link #reset()} starts it again from its seed data.
 */
public final class StandIn {

    private static int port;
    private static Process process;

    private StandIn() {
    }

    /**
     * Starts the server on first use; every later call returns the same port for the whole run.
     */
    public static synchronized String url() {
        if (process == null) {
            reset();
        }
        return "http://127.0.0.1:" + port;
    }

    /** Stops the server, as a lost network would; {@link #reset()} starts it again. */
    public static synchronized void stop() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void reset() {
        try {
            // A reset stops the old process and keeps its port, so a host saved earlier still
            // points at the new one.
            if (process != null) {
                process.destroy();
                process.waitFor();
            } else {
                // Port 0 asks the system for a free port. The socket is closed before node starts
                // so node can bind it.
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                // Added once, the hook destroys whichever process is current when the JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
            }
            ProcessBuilder builder = new ProcessBuilder("node", new File("stubs/server/server.js").getAbsolutePath());
            builder.environment().put("PORT", String.valueOf(port));
            builder.redirectErrorStream(true);
            process = builder.start();
            // Blocks until node writes its first line. Error output is merged in, so a startup
            // failure shows up as that line.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.contains("listening")) {
                throw new IllegalStateException("stand-in server did not start: " + line);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
