/*
 * Purchase result holding a single private list of delivered items as strings.
 */
package com.evretro.fusion_sdk_huawei.imp;

import java.util.List;

/**
 * 支付结果实体
 */
public class PurchaseResultEntity {
    private List<String> deliverItems;    // 已交付的商品列表
}
