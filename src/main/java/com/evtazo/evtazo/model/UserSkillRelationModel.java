/*
 * Serializable holder with a single read-only field, the chosen skill's name.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * 用户选的一个喜好 (技能) 标签.
 */
public class UserSkillRelationModel implements Serializable {
    private String skills_name;

    public String getSkills_name() {
        return skills_name;
    }
}
