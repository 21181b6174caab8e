/*
 * Stand-in for Factions' Rel: a player's role in their faction.
 */
package com.massivecraft.factions;

public enum Rel {
	LEADER, OFFICER, MEMBER, RECRUIT
}
