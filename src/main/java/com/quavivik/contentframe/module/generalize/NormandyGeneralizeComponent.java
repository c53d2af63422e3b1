package com.quavivik.contentframe.module.generalize;

import java.io.Serializable;

/**
 * 推广信息中的一项
 */
public class NormandyGeneralizeComponent implements Serializable {
}
