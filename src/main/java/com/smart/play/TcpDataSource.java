/*
 * A data source tied to a TCP video render. It releases that render after the base stop or
 * stopByChange has run, and skips that step when the render is null.
 */
package com.smart.play;

import com.smart.base.DataSourceListener;
import com.smart.log.SmartLog;
import com.smart.videorender.TcpVideoRender;

public class TcpDataSource extends SmartPlayDataSource{
    TcpVideoRender render;

    public TcpDataSource(int cameraId, TcpVideoRender render, DataSourceListener listener) {
        super(cameraId, listener);
        this.render = render;
    }

    @Override
    protected void stop() {
        super.stop();
        SmartLog.d("SmartDataSourceTcp", "tcp dataSource stop");
        if (render != null) {
            render.release();
        }
    }

    @Override
    protected void stopByChange(){
        super.stopByChange();
        if (render != null) {
            render.release();
        }
    }
}
