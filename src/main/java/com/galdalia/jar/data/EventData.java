/*
 * Holds one event's fields as a plain serializable bean. Most setters return this, so a chain such
 * as new EventData().setCond(a).setComp(b) fills one instance; setOtherCond returns nothing and
 * has to be called on its own.
 */
package com.galdalia.jar.data;

import java.io.Serializable;

/**
 * One event: when cond comp value holds (and, with otherCond, link cond2 comp2 value2), the
 * property resultKind changes by way to rstVal over frame frames, stepwise when by is 正比.
 */
public class EventData implements Serializable {
	private CN cond;
	private CN comp;
	private String value;
	private CN resultKind;
	private CN way;
	private String rstVal;
	private CN by;
	private int frame;
	private boolean otherCond;
	private CN link;
	private CN cond2;
	private CN comp2;
	private String value2;

	public String toString() {
		// Writes the fields comma-separated in a fixed order, with enum fields given by getValue:
		// nine parts, plus four more when otherCond is true, so the ninth part tells whether the
		// second condition follows. cond, comp, resultKind, way and by must be non-null here, as
		// must link, cond2 and comp2 when otherCond is set.
		String result = cond.getValue() + "," + comp.getValue() + "," + value + "," + resultKind.getValue() + ","
				+ way.getValue() + "," + rstVal + "," + by.getValue() + "," + frame + "," + otherCond;
		if (otherCond)
			result += "," + link.getValue() + "," + cond2.getValue() + "," + comp2.getValue() + "," + value2;
		return result;
	}

	public CN getCond() {
		return cond;
	}

	public EventData setCond(CN cond) {
		this.cond = cond;
		return this;
	}

	public CN getComp() {
		return comp;
	}

	public EventData setComp(CN comp) {
		this.comp = comp;
		return this;
	}

	public String getValue() {
		return value;
	}

	public EventData setValue(String value) {
		this.value = value;
		return this;
	}

	public CN getResultKind() {
		return resultKind;
	}

	public EventData setResultKind(CN resultKind) {
		this.resultKind = resultKind;
		return this;
	}

	public CN getWay() {
		return way;
	}

	public EventData setWay(CN way) {
		this.way = way;
		return this;
	}

	public String getRstVal() {
		return rstVal;
	}

	public EventData setRstVal(String rstVal) {
		this.rstVal = rstVal;
		return this;
	}

	public CN getBy() {
		return by;
	}

	public EventData setBy(CN by) {
		this.by = by;
		return this;
	}

	public int getFrame() {
		return frame;
	}

	public EventData setFrame(int frame) {
		this.frame = frame;
		return this;
	}

	public boolean isOtherCond() {
		return otherCond;
	}

	public void setOtherCond(boolean otherCond) {
		this.otherCond = otherCond;
	}

	public CN getLink() {
		return link;
	}

	public EventData setLink(CN link) {
		this.link = link;
		return this;
	}

	public CN getCond2() {
		return cond2;
	}

	public EventData setCond2(CN cond2) {
		this.cond2 = cond2;
		return this;
	}

	public CN getComp2() {
		return comp2;
	}

	public EventData setComp2(CN comp2) {
		this.comp2 = comp2;
		return this;
	}

	public String getValue2() {
		return value2;
	}

	public EventData setValue2(String value2) {
		this.value2 = value2;
		return this;
	}
}
