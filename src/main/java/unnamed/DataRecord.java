package unnamed;

public class DataRecord {

	private int rank;
	private double weight;
	private double score;
	private String label;
	private String description;
	private Object value;

	public DataRecord(int rank, double weight, double score, String label, String description, Object value) {
		this.rank = rank;
		this.weight = weight;
		this.score = score;
		this.label = label;
		this.description = description;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
