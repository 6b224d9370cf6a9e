package com.umeng.message.entity;

/**
 * Stand-in for Umeng's push (an outside service, not rebuilt): a pushed message.
 */
public class UMessage {
}
