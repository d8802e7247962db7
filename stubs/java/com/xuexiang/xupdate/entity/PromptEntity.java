/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.entity.PromptEntity), written for this project.
 */
package com.xuexiang.xupdate.entity;

/**
 * Look of the update prompt. The app's prompter ignores it and this stand-in has no settings, so
 * it carries nothing.
 */
public class PromptEntity {
}
