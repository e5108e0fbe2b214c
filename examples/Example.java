import com.mitavan.remote.SmRemoteDomainManager;
import com.mitavan.repos.MR_AnyVal;
import com.mitavan.repos.MR_AnyValInt;
import com.mitavan.repos.MR_AnyValString;

/**
 * A short use of the library: attach to a domain, list classes and instances, create an observer
 * that prints the events it gets, create an instance, put and get a property, invoke an
 * operation, detach. Run it against the stand-in server as the README says:
 * java -cp target/classes examples/Example.java 127.0.0.1:4999/NET
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		SmRemoteDomainManager dm = new SmRemoteDomainManager("Example");
		// The address is "host:port/domain"; without an argument the local address on port 4999
		// and domain NET are used.
		dm.attach(args.length > 0 ? args[0] : "127.0.0.1:4999/NET", "admin", "admin");
		System.out.println("Attached, server protocol " + dm.getServerVersion());
		System.out.println("Classes: " + String.join(", ", dm.getClasses()));
		System.out.println("Instances: " + String.join(", ", dm.getInstances()));

		// The observer is created before the subscriptions and the changes below, so it can
		// receive and print the events they cause.
		dm.createObserver((o, e) -> System.out.println("  event: " + e));
		dm.topologySubscribe();
		dm.propertySubscribe("Router", "R9", "Vendor", 0);

		dm.createInstance("Router", "R9");
		dm.put("Router", "R9", "Vendor", new MR_AnyValString("Example Networks"));
		System.out.println("R9 Vendor: " + dm.get("Router", "R9", "Vendor"));

		MR_AnyVal created = dm.invokeOperation("Router", "R9", "addInterface",
				new MR_AnyVal[] { new MR_AnyValString("eth0"), new MR_AnyValInt(1500) });
		System.out.println("addInterface returned " + created + "; R9 ComposedOf: " + dm.get("Router", "R9", "ComposedOf"));

		// The Interface that addInterface made is deleted first, then the Router.
		dm.deleteInstance("Interface", "R9/eth0");
		dm.deleteInstance("Router", "R9");
		// This 300 ms pause lets the events of the deletes arrive and print before detach.
		Thread.sleep(300);
		dm.detach();
		System.out.println("Detached");
	}
}
