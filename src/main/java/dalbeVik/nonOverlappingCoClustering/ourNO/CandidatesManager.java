/*
 * Keeps merge candidates in an in-memory H2 table, with co-clusters turned into integer ids by
 * updateCC. Co-clusters are registered first, rows are then inserted with addCandidate, and
 * prepare builds the indexes. getBestCandidate then hands out the highest-quality pair. Each pair
 * taken puts both of its ids on an exclusion list, so later calls skip any row that touches them.
 */
package dalbeVik.nonOverlappingCoClustering.ourNO;

import dalbeVik.objects.clusters.CoCluster;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CandidatesManager {
	
	private Connection conn;
	
	private Map<CoCluster, Integer> ccToInt;
	private Map<Integer, CoCluster> intToCc;
	/**
	 * The next id to give out; ids start at 1 and only increase.
	 */
	private Integer ref;
	
	/**
	 * Comma-separated ids of co-clusters already handed out by getBestCandidate, inserted into its
	 * NOT IN clauses.
	 */
	private String removedCoClustersQuery;
	
	public CandidatesManager(Set<CoCluster> cc) {
		
		this.ccToInt = new HashMap<CoCluster, Integer>();
		this.intToCc = new HashMap<Integer, CoCluster>();
		this.ref = 1;
		this.removedCoClustersQuery = "";
		
		this.updateCC(cc);
		
		new File(System.getProperty("user.home") + "//candidates.trace.db").delete();
		new File(System.getProperty("user.home") + "//candidates.lock.db").delete();
		new File(System.getProperty("user.home") + "//candidates.h2.db").delete();

		PreparedStatement ps;
		try {
			Class.forName("org.h2.Driver");
			// Opens an unnamed in-memory H2 database, so the table lives only as long as this
			// connection.
			conn = DriverManager.getConnection("jdbc:h2:mem:", "test", "test");
		}
		catch (Exception e) {
			System.out.println("ERROR while creating candidates set.");
			e.printStackTrace();
			System.exit(1);
		}
		
		try {
			ps = conn.prepareStatement("CREATE TABLE candidates(cc1 INT, cc2 INT, q REAL);");
			ps.execute();
			ps.close();
		}
		catch (SQLException e) {
			System.out.println("ERROR while creating candidates set.");
			e.printStackTrace();
			System.exit(1);
		}
		
	}
	
	/**
	 * Run this once only, since creating an index whose name exists fails and ends the process.
	 */
	public void prepare() {
		PreparedStatement ps;
		
		try {
			ps = conn.prepareStatement("CREATE INDEX INDEXCC1 ON candidates(cc1)");
			ps.execute();
			ps.close();
			
			ps = conn.prepareStatement("CREATE INDEX INDEXCC2 ON candidates(cc2)");
			ps.execute();
			ps.close();
			
			ps = conn.prepareStatement("CREATE INDEX INDEXQ ON candidates(q DESC)");
			ps.execute();
			ps.close();
		}
		catch( SQLException e ) {
			System.out.println("ERROR while creating indexes on candidates.");
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	public Candidate getBestCandidate() {
		try {
			PreparedStatement ps;
			String query = "SELECT cc1, cc2, q FROM candidates WHERE cc1 NOT IN (" 
					+ this.removedCoClustersQuery + ")" 
					+ " AND cc2 NOT IN (" + this.removedCoClustersQuery + ") "
					+ " ORDER BY q DESC LIMIT 1";
			ps = conn.prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			try {
				rs.next();
				int cc1 = rs.getInt("cc1");
				int cc2 = rs.getInt("cc2");
				float q = rs.getFloat("q");
				rs.close();
				ps.close();
				
				// Both ids of the chosen pair join the exclusion list, so neither co-cluster can
				// appear in a later result.
				if ( ! this.removedCoClustersQuery.equals("") ) {
					this.removedCoClustersQuery += ", ";
				}
				this.removedCoClustersQuery += cc1 + " , " + cc2;
				
				CoCluster Ci = this.intToCc.get(cc1);
				CoCluster Cj = this.intToCc.get(cc2);
				
				return new Candidate(Ci, Cj, null, q);				
			}
			catch( Exception e ) {
				// Reached when the row cannot be read, as when no row remains; the connection is
				// closed, so null marks the end and later queries fail.
				conn.close();
				return null;
			}
				
		}
		catch( SQLException e ) {
			System.out.println("ERROR while closing connection to candidates DB");
			e.printStackTrace();
			System.exit(1);
			return null;
		}
	}
	
	public void addCandidate(Candidate cand) {
		PreparedStatement ps;
		CoCluster ci = cand.getFirstCoCluster();
		CoCluster cj = cand.getSecondCoCluster();
		float q = cand.getQualityValue();
		
		try {
			ps = conn.prepareStatement("INSERT INTO candidates VALUES(?,?,?)");
			// Both co-clusters must be registered through updateCC first; an unknown one gives a
			// null id, whose unboxing throws NullPointerException, and that is not caught here.
			ps.setInt(1, this.ccToInt.get(ci));
			ps.setInt(2, this.ccToInt.get(cj));
			ps.setFloat(3, q);
			ps.executeUpdate();
			ps.close();
		}
		catch( SQLException e ) {
			System.out.println("ERROR while adding a candidate for merging.");
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * A co-cluster passed again gets a fresh id; its old id still maps back to it in intToCc.
	 */
	public void updateCC(Set<CoCluster> cc) {
		for ( CoCluster dalbevik : cc ) {
			ccToInt.put(dalbevik, ref);
			intToCc.put(ref, dalbevik);
			ref++;
		}
	}
	
}
