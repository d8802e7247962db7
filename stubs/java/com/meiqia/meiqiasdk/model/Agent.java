// Stand-in for the Meiqia SDK's Agent (com.meiqia.meiqiasdk.model): the customer-service agent a
// conversation is assigned to.
package com.meiqia.meiqiasdk.model;

public class Agent {
}
