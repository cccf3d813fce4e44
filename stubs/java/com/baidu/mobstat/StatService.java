// Stand-in for the analytics SDK that IndexPage starts; this project has no analytics service,
// so nothing is counted.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }
}
