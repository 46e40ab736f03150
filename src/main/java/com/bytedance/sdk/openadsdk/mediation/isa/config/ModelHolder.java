/*
 * Holds and replaces a MediationModel and exposes an associated JSON object.
 */
package com.bytedance.sdk.openadsdk.mediation.isa.config;

import com.bytedance.sdk.openadsdk.mediation.data.MediationModel;

import org.json.JSONObject;

/**
 * 用于模型的持有与设置
 */
public interface ModelHolder {

    MediationModel getModel();

    void setModel(MediationModel model);

    JSONObject getJsonObject();
}
