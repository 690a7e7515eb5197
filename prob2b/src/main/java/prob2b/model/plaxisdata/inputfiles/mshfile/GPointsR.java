/*
 * Holds the x and y coordinates of integration points for each cluster of elements; the
 * constructor fixes the cluster count, elements per cluster and points per element. The doubles
 * hold every cluster's x values in cluster order, then every cluster's y values in the same order,
 * with nintpe values per element. readbuffer splits them into one array per cluster in each of the
 * two vectors, and writebuffer joins them back. The getters return one cluster or all clusters
 * joined.
 */
package prob2b.model.plaxisdata.inputfiles.mshfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class GPointsR extends GenBlock {

	private int nClusters;
	private int[] nClElem;
	private int nintpe;
	private Vector clusterXcoor;
	private Vector clusterYcoor;
	
	private int nsoilelm;

	/**
	 * ne must have at least nCl entries, since reads and writes sum and index the first nCl of
	 * them.
	 */
	public GPointsR(int nCl, int[] ne, int nintpe) {
		nClusters = nCl;
		nClElem = ne;
		this.nintpe = nintpe;
		this.clusterXcoor = new Vector(nCl, 0);
		this.clusterYcoor = new Vector(nCl, 0);	
	}
	/**
	 * Cluster numbers here start at 1, so getXCoor(1) returns the array stored at index 0.
	 */
	public double[] getXCoor(int i) {
		return (double[]) clusterXcoor.get(i-1);
	}
	/**
	 * Joins all clusters' x values in cluster order. The first pass sizes the result and the
	 * second copies, with k starting at -1 so the first write lands at 0.
	 */
	public double[] getXCoor() {
		int ntal = 0;
		for (int i=0; i<clusterXcoor.size(); i++) {
			ntal += ((double[]) clusterXcoor.get(i)).length;
		}
		double [] result = new double[ntal];
		int k = -1;
		for (int i=0; i<clusterXcoor.size(); i++) {
			double[] coor = (double[]) clusterXcoor.get(i);
			for (int j=0; j< coor.length; j++ ) {
				k++;
				result[k] = coor[j];
			}
		}
		return result;
	}
	public double[] getYCoor(int i) {
		return (double[]) clusterYcoor.get(i-1);
	}
	public double[] getYCoor() {
		int ntal = 0;
		for (int i=0; i<clusterYcoor.size(); i++) {
			ntal += ((double[]) clusterYcoor.get(i)).length;
		}
		double [] result = new double[ntal];
		int k = -1;
		for (int i=0; i<clusterYcoor.size(); i++) {
			double[] coor = (double[]) clusterYcoor.get(i);
			for (int j=0; j< coor.length; j++ ) {
				k++;
				result[k] = coor[j];
			}
		}
		return result;
	}
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0) {
			double [] dvalues = getDoubleValues(fi, size);
			int sum = 0;
			int ic,nelem,ie,in,ib,j;
			for (ic=0; ic<nClusters; ic++) {
				sum += nClElem[ic];
			}
			// Worked layout: two clusters of 3 and 1 elements with nintpe 12 give sum 4 and 96
			// values. The x values sit at 0–35 for cluster 0 and 36–47 for cluster 1, then the y
			// values at 48–83 and 84–95. A mismatch only prints a warning, and too few values end
			// in ArrayIndexOutOfBoundsException.
			if (dvalues.length != (2*sum*nintpe)) {
				System.out.println("GPointR: unexpected number of intpts");
			}
			j = -1;
			for (ic = 0; ic<nClusters; ic++) {
				nelem = nClElem[ic];
				double[] coor = new double[nelem*nintpe];
				for (ie=0; ie<nelem; ie++) {
					ib = ie*nintpe;
					for (in=0; in<nintpe;in++) {
						j++;
						coor[ib+in] = dvalues[j];
					}
				}
				clusterXcoor.add(ic,coor);
			}
			// j carries on from the x pass, so the y values start right after the last x value.
			for (ic = 0; ic<nClusters; ic++) {
				nelem = nClElem[ic];
				double[] coor = new double[nelem*nintpe];
				for (ie=0; ie<nelem; ie++) {
					ib = ie*nintpe;
					for (in=0; in<nintpe;in++) {
						j++;
						coor[ib+in] = dvalues[j];
					}
				}
				clusterYcoor.add(ic,coor);
			}
		}
		return fi;
	}
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0) {
			double [] dvalues = getDoubleValues(fi, size);
			int sum = 0;
			int ic,nelem,ie,in,ib,j;
			for (ic=0; ic<nClusters; ic++) {
				sum += nClElem[ic];
			}
			if (dvalues.length != (2*sum*nintpe)) {
				System.out.println("GPointR: unexpected number of intpts");
			}
			j = -1;
			for (ic = 0; ic<nClusters; ic++) {
				nelem = nClElem[ic];
				double[] coor = new double[nelem*nintpe];
				for (ie=0; ie<nelem; ie++) {
					ib = ie*nintpe;
					for (in=0; in<nintpe;in++) {
						j++;
						coor[ib+in] = dvalues[j];
					}
				}
				clusterXcoor.add(ic,coor);
			}
			for (ic = 0; ic<nClusters; ic++) {
				nelem = nClElem[ic];
				double[] coor = new double[nelem*nintpe];
				for (ie=0; ie<nelem; ie++) {
					ib = ie*nintpe;
					for (in=0; in<nintpe;in++) {
						j++;
						coor[ib+in] = dvalues[j];
					}
				}
				clusterYcoor.add(ic,coor);
			}
		}	
	}
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		writeSize(fo, size);
		if (size>0) {
			int sum = 0;
			int ic,nelem,ie,in,ib,j;
			for (ic=0; ic<nClusters; ic++) {
				sum += nClElem[ic];
			}
			// The array is sized from the cluster counts, not from size, which is written
			// unchanged above.
			double [] dvalues = new double[2*sum*nintpe];
			j = -1;
			for (ic=0; ic<nClusters; ic++) {
				nelem = nClElem[ic];
				double[] coor = (double[]) clusterXcoor.get(ic);
				for (ie=0; ie<nelem; ie++) {
					ib = ie*nintpe;
					for (in=0; in<nintpe;in++) {
						j++;
						dvalues[j] = coor[ib+in];
					}
				}
			}
			for (ic=0; ic<nClusters; ic++) {
				nelem = nClElem[ic];
				double[] coor = (double[]) clusterYcoor.get(ic);
				for (ie=0; ie<nelem; ie++) {
					ib = ie*nintpe;
					for (in=0; in<nintpe;in++) {
						j++;
						dvalues[j] = coor[ib+in];
					}
				}
			}
			writeDoubleValues(fo, dvalues); 
			dvalues = null;
		}
		return fo;
	}

}
