package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model for a sync-share (同步分享) platform setting of the upload screen.
 */
public class TongBuFenXiangDB extends DataSupport {
}
