// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import java.io.Closeable;

public class ObjectUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
