/*
 * One wrapped line of a timeline row: its row, first stroke, stroke count and summed width.
 */
package com.prinenor;

final class RowInfo
{
	int rowIndex;
	int startIndex;
	int count;
	int width;
	
	RowInfo()
	{
	}
}
