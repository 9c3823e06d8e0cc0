// Stand-in for the maker's hot-fix library (com.q1.mender): callback for a parsed patch.
package com.q1.mender.callback;

public interface MenderParseCallback {
}
