/*
 * Writes queued log lines to a file on a background thread. Producers call enqueue, which appends
 * to a shared queue under its lock. start creates the file if needed and launches a
 * LogWriterThread unless one is already recorded. That thread writes an optional first line and
 * then polls the queue one line at a time. stop asks the thread to finish, and the thread writes
 * whatever is still queued before closing the file.
 */
package com.smart.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

public class SmartLogHandler {
    /**
     * Shared between the callers of enqueue and the writer thread; every offer and poll runs while
     * holding this queue's monitor.
     */
    private static final Queue<String> pendingLines = new ArrayDeque<String>();
    /**
     * Non-null while a writer is recorded. start checks it to avoid a second thread, and stop
     * clears it so a later start can create a new one.
     */
    private static LogWriterThread writerThread = null;

    public static void stop() {
        Log.i("SmartLogHandler", "SmartLogHandler stop");
        if (writerThread != null) {
            writerThread.requestStop();
            // Clearing the reference does not wait for the old thread, which may still be writing
            // out the queue when this returns.
            writerThread = null;
        }
    }

    private static class LogWriterThread extends Thread {
        private FileOutputStream outputStream = null;
        private boolean running = true;
        private String initialLine;

        public LogWriterThread(File file, String initialLine) {
            this.initialLine = initialLine;
            try {
                // FileOutputStream(File) opens the file for overwrite, so each start truncates the
                // previous log. If opening fails the stream stays null, and the thread later polls
                // lines without writing them.
                this.outputStream = new FileOutputStream(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void requestStop() {
            this.running = false;
        }

        @Override
        public void run() {
            try {
                if (initialLine != null && outputStream != null) {
                    outputStream.write(initialLine.getBytes());
                    outputStream.write("\n".getBytes());
                    initialLine = null;
                }
                while (true) {
                    if (!running) {
                        break;
                    } else {
                        if (SmartLogHandler.pendingLines.isEmpty()) {
                            // Sleeps 10 ms only when the queue looks empty, so the thread does not
                            // spin while still picking up new lines quickly.
                            Thread.sleep(10);
                        }
                        String logdata = null;
                        synchronized (pendingLines) {
                            logdata = pendingLines.poll();
                        }
                        // Empty strings are skipped here, but in the loop after a stop request
                        // they are written as blank lines.
                        if (logdata != null && !logdata.isEmpty() && outputStream != null) {
                            byte[] buff = logdata.getBytes();
                            outputStream.write(buff);
                            outputStream.write("\n".getBytes());
                        }
                    }
                }
                // flush whatever is still queued after a stop request
                while (!SmartLogHandler.pendingLines.isEmpty()) {
                    String logdata = null;
                    synchronized (pendingLines) {
                        logdata = pendingLines.poll();
                    }
                    if (outputStream != null) {
                        byte[] buff = logdata.getBytes();
                        outputStream.write(buff);
                        outputStream.write("\n".getBytes());
                    }
                }
                Log.i("SmartLogHandler", "SmartLogHandler thread stop");
            } catch (IOException ioex) {
                ioex.printStackTrace();
            } catch (InterruptedException intex) {
                intex.printStackTrace();
            } finally {
                // Closing in finally releases the file whether the loop ended normally or on an
                // I/O or interrupt exception.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }
    }

    public static void start(File file, String initialLine) {
        Log.i("SmartLogHandler", "SmartLogHandler start");
        // A null file means no writer is started, and lines enqueued meanwhile stay in the queue.
        if (file != null) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return;
        }

        // If a writer already exists it keeps running, and a new one is started only after stop.
        if (writerThread == null) {
            writerThread = new LogWriterThread(file, initialLine);
            writerThread.start();
        }
    }

    public static void enqueue(String logdata) {
        synchronized (pendingLines) {
            pendingLines.offer(logdata);
        }
    }
}
