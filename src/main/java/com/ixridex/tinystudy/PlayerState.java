/*
 * Lists the three player states that the start handler checks and sets.
 */
package com.ixridex.tinystudy;

enum PlayerState {
	 
	PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED;
}
