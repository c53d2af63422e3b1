package com.quavivik.doraemon.model;

import java.io.Serializable;

/**
 * 离线包的配置（包内的 mmpconfig.json）
 */
public class HJKitHybridPackageConfig implements Serializable {
}
