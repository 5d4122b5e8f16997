package com.evtazo.evtazo.actitity.ImageCarousel;

/**
 * 旧轮播图的一张图 (首页现用 Banner, 只留类型).
 */
public class ImageInfo {
}
