// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): the callback through
// which LocationClient hands each location result to the app.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
