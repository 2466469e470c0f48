/*
 * Contract for reporting analytics events and screen views, implemented by DataAnalyticsService.
 */
package com.lordavia.soundrecorder.service;

/**
 * 数据统计接口
 */

public interface IDataAnalyticsService {

    void submitEvent(String category, String action, String label);

    void screenView(String pageName);
}
