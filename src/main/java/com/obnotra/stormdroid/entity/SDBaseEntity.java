package com.obnotra.stormdroid.entity;

/**
 * 所有实体的基类
 */
public class SDBaseEntity {
	
}
