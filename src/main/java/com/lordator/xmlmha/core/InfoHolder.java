package com.lordator.xmlmha.core;

/**
 * OwnInfoActivity声明了此类型的字段，但没有使用它的任何成员
 */
public class InfoHolder {
}
