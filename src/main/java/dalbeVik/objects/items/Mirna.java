package dalbeVik.objects.items;

/**
 * A miRNA, named by a string. Two miRNAs are the same miRNA when their names are equal, and miRNAs
 * sort by name.
 */
public class Mirna implements Comparable<Mirna> {
	private String name;

	public Mirna(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Mirna other) {
		return name.compareTo(other.getName());
	}

	@Override
	public boolean equals(Object obj) {
		// The exact class check keeps a Mirna from ever equalling a Gene of the same name.
		return obj != null && getClass() == obj.getClass() && name.equals(((Mirna) obj).getName());
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
