package dalbeVik.objects.items;

/**
 * A gene, named by a string. Two genes are the same gene when their names are equal, and genes
 * sort by name.
 */
public class Gene implements Comparable<Gene> {
	private String name;

	public Gene(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Gene other) {
		return name.compareTo(other.getName());
	}

	@Override
	public boolean equals(Object obj) {
		// The exact class check keeps a Gene from ever equalling a Mirna of the same name.
		return obj != null && getClass() == obj.getClass() && name.equals(((Gene) obj).getName());
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
