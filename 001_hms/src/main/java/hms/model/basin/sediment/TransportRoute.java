package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.routing.RoutingFlow;
import hms.model.data.DataManager;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Base of the routes that carry each grain class through a reach and lay it on the bed or take it
 * up again against the reach's transport capacity: the capacity of a class in a step is the
 * basin's transport potential at the step's flow (tonnes). Where the load a method brings out
 * exceeds the capacity the excess deposits, and where it falls short the bed gives back what the
 * run laid on it. The method's own parameters are numbers, named as the reach's sediment tab, the
 * global editor and the basin file name them; one not given is negative.
 */
public abstract class TransportRoute extends SedimentRoute
{
	private final SedimentRouteMethod method;
	private final int methodCode;
	private final String[] names;
	private final double[] parameters;
	/** Mass of each class the run laid on the reach's bed and has not taken up again (tonnes). */
	private double[] bed = new double[0];
	/** Mass of each class deposited in the last step (tonnes); negative where the bed eroded. */
	private GradeValues deposition = new GradeValues(0);
	private TransportPotential potential;

	/**
	 * @param owner route context that owns this route
	 * @param method the route method
	 * @param methodCode the method code for external use
	 * @param names the names of the method's parameters
	 */
	protected TransportRoute(RouteContext owner, SedimentRouteMethod method, int methodCode, String[] names)
	{
		super(owner);
		this.method = method;
		this.methodCode = methodCode;
		this.names = names;
		parameters = new double[names.length];
		java.util.Arrays.fill(parameters, -1.0);
	}

	@Override
	public SedimentRouteMethod getMethod()
	{
		return method;
	}

	@Override
	public int getMethodCode()
	{
		return methodCode;
	}

	/** The names of the method's parameters. */
	public String[] getParameterNames()
	{
		return names;
	}

	/** Starts a run with the given number of grain classes and nothing stored in the reach. */
	protected void start(int grades)
	{
	}

	/**
	 * Routes a class through the reach for one step.
	 * @param grade index of the class
	 * @param load mass of the class entering in the step (tonnes)
	 * @param capacity mass of the class the flow can carry in the step (tonnes)
	 * @param flow the reach's hydraulics at the step's flow
	 * @param seconds length of the step
	 * @return mass of the class leaving in the step (tonnes)
	 */
	protected abstract double route(int grade, double load, double capacity, RoutingFlow flow, double seconds);

	/** Hydraulics shared by the classes of a step; none by default. */
	protected void startStep(RoutingFlow flow, double seconds)
	{
	}

	public double getParameter(int index)
	{
		return parameters[index];
	}

	/** Sets a parameter; -1 refuses a value the method does not take. */
	public int setParameter(int index, double value)
	{
		if (!accepts(index, value))
			return -1;
		parameters[index] = value;
		return 0;
	}

	/** Whether the parameter takes the value; by default any value not negative. */
	protected boolean accepts(int index, double value)
	{
		return value >= 0.0;
	}

	/** Takes the parameters of a route of the same method. */
	public void copyParameters(TransportRoute other)
	{
		if (other.getMethod() == getMethod())
			System.arraycopy(other.parameters, 0, parameters, 0, parameters.length);
	}

	/** The mass of each class deposited in the last step routed; negative where the bed eroded. */
	public GradeValues getDeposition()
	{
		return deposition;
	}

	/** Reports each parameter not given and what the basin's transport potential lacks. */
	public int validate()
	{
		int errors = potential().validate();
		for (int i = 0; i < names.length; i++)
		{
			if (parameters[i] < 0.0)
			{
				Object[] args = { names[i], getMethod().toString(), getHydroData().getName() };
				ErrorProcessor.notifyError(45331, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}

	/** A potential of the basin's transport potential method (Ackers-White when none) for the reach. */
	private TransportPotential potential()
	{
		TransportPotential chosen = getHydroData().getTransportPotential();
		TransportPotentialMethod method = chosen == null ? TransportPotentialMethod.ACKERS_WHITE : chosen.getPotentialMethod();
		TransportPotential made = method.create(getHydroData());
		made.setHydroData(getOwner());
		made.setEnabled(true);
		return made;
	}

	/**
	 * The load that leaves: of its excess over the capacity the deposit share settles on the bed,
	 * and of its shortfall the erosion share is taken up from the bed, no more than the bed holds.
	 */
	protected double exchange(int grade, double load, double capacity, double depositShare, double erosionShare)
	{
		double change = load > capacity ? (load - capacity) * depositShare
				: -Math.min((capacity - load) * erosionShare, bed[grade]);
		bed[grade] += change;
		deposition.set(grade, deposition.get(grade) + change);
		return load - change;
	}

	/**
	 * Mass leaving a linear reservoir in a step: the store S at index releases S / K, and with the
	 * load coming in evenly over the step it holds S e^(-dt/K) + load K/dt (1 - e^(-dt/K)) at the end.
	 */
	protected static double release(double[] store, int index, double load, double storageSeconds, double seconds)
	{
		double decay = Math.exp(-seconds / storageSeconds);
		double held = store[index] * decay + load * storageSeconds / seconds * (1.0 - decay);
		double out = store[index] + load - held;
		store[index] = held;
		return out;
	}

	@Override
	public int routeSediment(int iStep, double Q, RouteState upstream, RouteState downstream)
	{
		SedimentContext grades = (SedimentContext) getSizeScale();
		int count = grades.getGradeCount();
		if (iStep == 0 || bed.length != count)
		{
			bed = new double[count];
			deposition = new GradeValues(count);
			potential = potential();
			start(count);
		}
		deposition.clear();
		RoutingFlow flow = getOwner().getRoutingFlow();
		double seconds = DataManager.getTimeStep() * 60.0;
		startStep(flow, seconds);
		for (int c = 0; c < count; c++)
		{
			double capacity = potential.computeTransport(grades.getGrade(c), Q, seconds);
			downstream.setValue(c, route(c, upstream.getValue(c), capacity, flow, seconds));
		}
		return 0;
	}

	/** The router routes each step through routeSediment; there is nothing to do before it. */
	@Override
	public void routeStep(int iStep)
	{
	}

	@Override
	public void routeGrains(List lst)
	{
		if (potential != null)
			potential.updateGrains(lst);
	}

	/** Routes the interval's fluxes at the discharge of the reach's routing flow. */
	@Override
	public void routeInterval(int iUpStart, int iDownStart, RouteInterval routeInterval)
	{
		routeSediment(iDownStart, getOwner().getRoutingFlow().getDischarge(), routeInterval.upstream,
				routeInterval.downstream);
	}

	/** Reads the records of the method's parameters. */
	public void readProperties(List records)
	{
		for (int i = 0; i < records.size(); i++)
		{
			ParameterRecord record = (ParameterRecord) records.get(i);
			for (int p = 0; !record.processed && p < names.length; p++)
			{
				if (NameUtil.removeBlanks(record.key).equalsIgnoreCase(NameUtil.removeBlanks(names[p])))
				{
					record.processed = true;
					setParameter(p, Double.parseDouble(record.value.trim()));
				}
			}
		}
	}

	/** Writes the records of the parameters given. */
	public void writeParameters(PrintWriter writer)
	{
		for (int i = 0; i < names.length; i++)
			if (parameters[i] >= 0.0)
				writer.println("     " + names[i] + ": " + parameters[i]);
	}
}
