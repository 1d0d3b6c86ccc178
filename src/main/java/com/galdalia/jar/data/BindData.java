package com.galdalia.jar.data;

import java.io.Serializable;

/**
 * 绑定弹幕: while bind is set, a bullet starts the pattern in fileName when cond comp value holds
 * (and, with otherCond, link cond2 comp2 value2), then again every interval frames while it still
 * holds; an interval of 0 or less starts it only once.
 */
public class BindData implements Serializable {
	private boolean bind;
	private int interval;
	private String fileName;
	private CN cond = CN.DQZ;
	private CN comp = CN.DAY;
	private String value = "0";
	private boolean otherCond;
	private CN link = CN.QIE;
	private CN cond2 = CN.DQZ;
	private CN comp2 = CN.DAY;
	private String value2 = "0";

	public String toString() {
		if (!bind)
			return "false";
		StringBuffer result = new StringBuffer("true;");
		result.append(interval + ";" + fileName + ";" + cond.getValue() + ";" + comp.getValue() + ";" + value + ";"
				+ otherCond);
		if (otherCond)
			result.append(";" + link.getValue() + ";" + cond2.getValue() + ";" + comp2.getValue() + ";" + value2);
		return result.toString();
	}

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public CN getCond() {
		return cond;
	}

	public void setCond(CN cond) {
		this.cond = cond;
	}

	public CN getComp() {
		return comp;
	}

	public void setComp(CN comp) {
		this.comp = comp;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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

	public void setLink(CN link) {
		this.link = link;
	}

	public CN getCond2() {
		return cond2;
	}

	public void setCond2(CN cond2) {
		this.cond2 = cond2;
	}

	public CN getComp2() {
		return comp2;
	}

	public void setComp2(CN comp2) {
		this.comp2 = comp2;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
