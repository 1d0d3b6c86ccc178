/*
 * Plain data holders for a teaching or guide step, with getters and setters only. Arrays are
 * stored and returned by reference, so a caller that changes an array it passed in or got back
 * changes what this object holds.
 */
package com.galdalia.utils.teach;

public class TeachDesc {
	private int id;
	private int type;
	/**
	 * Stored as given; null is accepted and returned unchanged.
	 */
	private int[] listener;
	/**
	 * The order is kept as a String here, not as the nested Order type below.
	 */
	private String order;
	private int[] rect;
	/**
	 * Coordinates are kept as floats, unlike the int rect.
	 */
	private float[] vertices;
	private boolean penetrate;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public int[] getListener() {
		return listener;
	}

	public void setListener(int[] listener) {
		this.listener = listener;
	}

	public void setRect(int[] rect) {
		this.rect = rect;
	}

	public int[] getRect() {
		return rect;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public float[] getVertices() {
		return vertices;
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}

	public String getOrder() {
		return order;
	}

	public void setPenetrate(boolean isPenetrate) {
		this.penetrate = isPenetrate;
	}

	public boolean isPenetrate() {
		return penetrate;
	}

	/**
	 * A separate static holder: no field of the outer class refers to this type. Its arrays follow
	 * the same by-reference rule.
	 */
	public static class Order {
		private float scale;
		private int rotate;
		private int tp;
		private int id;
		private int[] size;
		private int[] coors;
		/**
		 * The colour is a String that is stored and returned without any parsing.
		 */
		private String color;

		public void setScale(float scale) {
			this.scale = scale;
		}

		public float getScale() {
			return scale;
		}

		public void setRotate(int rotate) {
			this.rotate = rotate;
		}

		public int getRotate() {
			return rotate;
		}

		public int[] getSize() {
			return size;
		}

		public void setSize(int[] size) {
			this.size = size;
		}

		public void setTp(int tp) {
			this.tp = tp;
		}

		public int getTp() {
			return tp;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public void setCoors(int[] coors) {
			this.coors = coors;
		}

		public int[] getCoors() {
			return coors;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}

	}

}
