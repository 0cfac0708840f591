// Stand-in for Google Play services' PendingResult: a result that await hands over once it is ready.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R> {

    R await(long time, TimeUnit unit);
}
