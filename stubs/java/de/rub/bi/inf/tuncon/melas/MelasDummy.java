package de.rub.bi.inf.tuncon.melas;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Stand-in for the JAX-WS service class of the Melas web-service client
 * (de.rub.bi.inf.tuncon.melas). The service and its generated client are not here. It is a plain
 * javax.xml.ws.Service from the JAX-WS API: the API hands the service to a JAX-WS runtime, and the
 * build has none, so constructing it fails with a javax.xml.ws.WebServiceException (provider not
 * found) before the WSDL address is read or contacted.
 */
public class MelasDummy extends Service
{
	private static final QName PORT_NAME = new QName("http://www.inf.bi.rub.de/tuncon/melas", "MelasDummySoap");

	public MelasDummy(URL wsdlLocation, QName serviceName)
	{
		super(wsdlLocation, serviceName);
	}

	public MelasServicePortType getMelasDummySoap()
	{
		return super.getPort(PORT_NAME, MelasServicePortType.class);
	}
}
