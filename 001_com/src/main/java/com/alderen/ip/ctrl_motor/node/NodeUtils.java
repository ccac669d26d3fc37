/*
 * Keeps one FileInputStream and one FileOutputStream per path in static maps, so repeated reads
 * and writes reuse an open descriptor instead of reopening the file. Streams are opened lazily on
 * first use. A stream that fails an I/O call is removed and closed, so the next call opens it
 * again. reset moves a cached input stream back to offset 0 so the same node can be read again
 * from the start. Each map is guarded by its own monitor during lookup and removal, but the reads
 * and writes themselves run outside those locks.
 */
package com.alderen.ip.ctrl_motor.node;

import android.support.annotation.NonNull;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供打开、关闭、读、写文件节点方法的工具类
 */
public class NodeUtils {

    /**
     * Keyed by the exact path string, so two spellings of one file get separate streams.
     */
    private static final Map<String, FileInputStream> sFileInputStreamMap = new HashMap<>();
    private static final Map<String, FileOutputStream> sFileOutputStreamMap = new HashMap<>();

    public static void closeFileInputStream(String inputPath) {
        synchronized (sFileInputStreamMap) {
            FileInputStream fileInputStream = sFileInputStreamMap.remove(inputPath);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void closeFileOutputStream(String outputPath) {
        synchronized (sFileOutputStreamMap) {
            FileOutputStream fileOutputStream = sFileOutputStreamMap.remove(outputPath);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static FileInputStream getInputStream(String inputPath) {
        synchronized (sFileInputStreamMap) {
            FileInputStream fileInputStream = sFileInputStreamMap.get(inputPath);
            // If opening throws FileNotFoundException, nothing is cached and null is returned, so
            // the next call tries to open the file again.
            if (fileInputStream == null) {
                try {
                    fileInputStream = new FileInputStream(inputPath);
                    sFileInputStreamMap.put(inputPath, fileInputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return fileInputStream;
        }
    }

    private static FileOutputStream getOutputStream(String outputPath) {
        synchronized (sFileOutputStreamMap) {
            FileOutputStream fileOutputStream = sFileOutputStreamMap.get(outputPath);
            // Same rule as the input map: a failed open caches nothing, and the next call retries.
            if (fileOutputStream == null) {
                try {
                    fileOutputStream = new FileOutputStream(outputPath);
                    sFileOutputStreamMap.put(outputPath, fileOutputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return fileOutputStream;
        }
    }

    /**
     * A read advances the stream position, so this seek to 0 is needed before reading the same
     * node again. It returns false if the stream cannot be opened or the seek fails.
     */
    public static boolean reset(@NonNull String inputPath) {
        FileInputStream fileInputStream = getInputStream(inputPath);
        if (fileInputStream != null) {
            try {
                fileInputStream.getChannel().position(0);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns -1 in three cases: the stream cannot be opened, the read throws, or the file is at
     * its end. Callers cannot tell these apart. After an exception the stream is dropped and
     * closed.
     */
    public static int read(@NonNull String inputPath, byte[] data) {
        FileInputStream fileInputStream = getInputStream(inputPath);
        if (fileInputStream != null) {
            try {
                return fileInputStream.read(data);
            }catch (IOException e) {
                e.printStackTrace();
                closeFileInputStream(inputPath);
            }
        }
        return -1;
    }

    /**
     * Writes only the low 8 bits of data, so 0x141 writes 0x41. Output streams are closed only
     * after a failed write.
     */
    public static boolean write(@NonNull String outputPath, int data) {
        FileOutputStream fileOutputStream = getOutputStream(outputPath);
        if (fileOutputStream != null) {
            try {
                fileOutputStream.write(data);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                closeFileOutputStream(outputPath);
            }
        }
        return false;
    }

}
