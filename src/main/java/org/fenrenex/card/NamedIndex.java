/*
 * Pairs a name with an int, compared and hashed on both fields, with the name allowed to be null.
 */
package org.fenrenex.card;

public class NamedIndex {
	private final String name;
	private final int index;

	public NamedIndex(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * The index defaults to 0, so this equals new NamedIndex(name, 0).
	 */
	public NamedIndex(String name) {
		this.name = name;
		this.index = 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedIndex other = (NamedIndex) obj;
		if (index != other.index)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Name "seat" with index 2 prints as "seat-2", and a null name prints as "null-2".
		return name + "-" + index;
	}

}
