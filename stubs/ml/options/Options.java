/*
 * Stand-in for the ml.options command-line library, which Maven Central does not serve. It is
 * written from HOCCLUS2's calls alone: options come as "-key value" (the BLANK separator), and
 * every argument that is not an option or an option's value is a data argument.
 */
package ml.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Options {

	public enum Separator { BLANK }

	public enum Multiplicity { ONCE, ZERO_OR_ONE }

	private String[] args;
	/** How many data arguments check accepts */
	private int data;
	private OptionSet set = new OptionSet();

	public Options(String[] args, int data) {
		this.args = args;
		this.data = data;
	}

	public OptionSet getSet() {
		return set;
	}

	/**
	 * Reads the arguments into the set. False for an unknown option, an option without its value,
	 * an option given more often than its multiplicity allows or a ONCE option left out, and a
	 * count of data arguments other than the one asked for.
	 */
	public boolean check() {
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				OptionData option = set.options.get(args[i].substring(1));
				if (option == null || i + 1 == args.length)
					return false;
				i++;
				option.values.add(args[i]);
			}
			else
				set.data.add(args[i]);
		}
		for (OptionData option : set.options.values()) {
			if (option.values.size() > 1 || (option.multiplicity == Multiplicity.ONCE && option.values.isEmpty()))
				return false;
		}
		return set.data.size() == data;
	}

	public static class OptionSet {
		private Map<String, OptionData> options = new HashMap<String, OptionData>();
		private ArrayList<String> data = new ArrayList<String>();

		public void addOption(String key, Separator separator, Multiplicity multiplicity) {
			options.put(key, new OptionData(multiplicity));
		}

		public boolean isSet(String key) {
			return !options.get(key).values.isEmpty();
		}

		public ArrayList<String> getData() {
			return data;
		}

		public OptionData getOption(String key) {
			return options.get(key);
		}
	}

	public static class OptionData {
		private Multiplicity multiplicity;
		private List<String> values = new ArrayList<String>();

		private OptionData(Multiplicity multiplicity) {
			this.multiplicity = multiplicity;
		}

		public String getResultValue(int index) {
			return values.get(index);
		}
	}
}
