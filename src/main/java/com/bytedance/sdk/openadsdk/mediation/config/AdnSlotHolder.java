package com.bytedance.sdk.openadsdk.mediation.config;

import com.bytedance.sdk.openadsdk.mediation.base.model.AdnSlot;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告位管理接口
 * 负责广告位的管理和查询
 */
public interface AdnSlotHolder {
    /** 解析广告位配置 */
    void parseSlots(JSONObject json);

    /** 获取广告位配置 */
    AdnSlot getSlot(String slotId);

    /** 是否启用 */
    boolean isEnabled();

    /** 清理广告位 */
    void clearSlots();

    /** 获取所有广告位 */
    List<AdnSlot> getAllSlots();
}
