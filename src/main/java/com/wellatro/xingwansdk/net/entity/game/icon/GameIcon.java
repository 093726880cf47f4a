/*
 * Holds a game's id, icon and name; Java serialization writes all three fields, so it succeeds
 * only if icon is null or its PosterInfo is serializable too.
 */
package com.wellatro.xingwansdk.net.entity.game.icon;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

import java.io.Serializable;

/**
 * 代金券适用的游戏。要放进 Bundle（putSerializable）传给游戏列表页，所以需可序列化。
 */
public class GameIcon implements Serializable {
    /** 游戏Id */
    public String id;
    /** 图标 */
    public PosterInfo icon;
    /** 游戏名称 */
    public String name;

    public void setId(String id) {
        this.id = id;
    }

    public PosterInfo getIcon() {
        return icon;
    }

    public void setIcon(PosterInfo icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
