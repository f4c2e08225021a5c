// Stand-in for XUpdate (not served): look of the update prompt, handed to IUpdatePrompter.
package com.xuexiang.xupdate.entity;

public class PromptEntity {
    private int themeColor = -1;

    public int getThemeColor() { return themeColor; }

    public PromptEntity setThemeColor(int themeColor) { this.themeColor = themeColor; return this; }
}
